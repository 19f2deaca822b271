package com.ralbetor.ttp.view;

// 결제 성공 후 사용자 상태 갱신 스레드 (PaymentResultHandler message 61)
final class PaymentResultActionThread extends Thread {

    private TTPActPaymentResult activity;

    PaymentResultActionThread(TTPActPaymentResult activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.coreLogic.checkInBs();
    }
}
